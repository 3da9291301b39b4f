/*
 * Wraps a TypedArray, keeping it as mBase and sharing its Resources.
 */
package android.content.res;

public class TypedArrayBox extends TypedArray {
    public final TypedArray mBase;

    public TypedArrayBox(TypedArray typedArray) {
        super(typedArray.getResources());
        this.mBase = typedArray;
    }
}
