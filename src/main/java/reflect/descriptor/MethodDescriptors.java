/*
 * methodDescriptor places the typeDescriptor of each parameter inside parentheses, then appends
 * the return type's descriptor. typeDescriptor maps primitives and void to one letter, adds "["
 * per array dimension by recursion, and writes other classes as L, the slash-separated name and
 * ";".
 */
package reflect.descriptor;

import java.lang.reflect.Method;

/**
 * Builds JVM type descriptors for reflected methods and classes.
 */
public class MethodDescriptors {
    /** 引数リストと戻り値の型からメソッド記述子を作ります。
     */
    public static String methodDescriptor(Method method) {
        Class<?>[] parameterTypes = method.getParameterTypes();
        
        String descriptor = "(";
        
        for (int i=0, l=parameterTypes.length; i<l; i++) {
            descriptor += typeDescriptor(parameterTypes[i]);
        }
        
        // Example: int foo(String[], long) gives ([Ljava/lang/String;J)I.
        descriptor += ")" + typeDescriptor(method.getReturnType());
        
        return descriptor;
    }
    
    public static String typeDescriptor(Class<?> type) {
        if (type.isPrimitive()) {
            if (type.equals(Byte.TYPE)) {
                return "B";
            }
            else
            if (type.equals(Short.TYPE)) {
                return "S";
            }
            else
            if (type.equals(Integer.TYPE)) {
                return "I";
            }
            else
            if (type.equals(Long.TYPE)) {
                // J is used because L already marks object types.
                return "J";
            }
            else
            if (type.equals(Float.TYPE)) {
                return "F";
            }
            else
            if (type.equals(Double.TYPE)) {
                return "D";
            }
            else
            if (type.equals(Character.TYPE)) {
                return "C";
            }
            else
            if (type.equals(Boolean.TYPE)) {
                return "Z";
            }
            else
            if (type.equals(Void.TYPE)) {
                return "V";
            }
            else {
                throw new NoClassDefFoundError();
            }
        }
        else {
            if (type.isArray()) {
                // Each array dimension adds one "[", so int[][] becomes [[I.
                return "[" + typeDescriptor(type.getComponentType());
            }
            else {
                // Uses the binary name with dots turned into slashes; nested classes keep their
                // "$", so Map.Entry becomes Ljava/util/Map$Entry;.
                return "L" + type.getName().replace('.', '/') + ";";
            }
        }
    }
    
}
