/*
 * Contract for an audio effect that processes byte chunks, with speed and rate controls.
 */
package com.vivo.speechsdk.core.internal.audio.effect;

public interface IEffect {

    void release();

    void setSpeed(float speed);

    void setRate(float rate);

    byte[] flush();

    byte[] processByte(byte[] data, int len);

}
