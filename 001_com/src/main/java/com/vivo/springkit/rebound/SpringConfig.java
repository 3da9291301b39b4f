/*
 * Holds the tension and friction that drive a spring, plus a shared default of 176 tension and 26
 * friction.
 */
package com.vivo.springkit.rebound;

/**
 * Spring参数配置类。
 *
 */
public class SpringConfig {
    
    //张力，默认值：176.0
    public double tension;
    //磨擦力，默认值：26.0
    public double friction;

    public SpringConfig(double tension, double friction) {
    	this.tension = tension;
    	this.friction = friction;
    }

    /**
     * Public and not final, and its fields are mutable, so changing DEFAULT affects every caller
     * that uses it.
     */
    public static SpringConfig DEFAULT = new SpringConfig(176, 26);

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("tension,friction=");
        sb.append("[").append(tension).append(",").append(friction).append("]");
        sb.append("stiffness,damping=");
        // Stiffness and damping always print as 0.0, so DEFAULT yields
        // "tension,friction=[176.0,26.0]stiffness,damping=[0.0,0.0]".
        sb.append("[").append(0.0).append(",").append(0.0).append("]");
        return sb.toString();
    }

}
