/*
 * Builds JVM type descriptor strings for methods and classes: parameter descriptors are joined
 * inside parentheses and followed by the return type's descriptor.
 */
package io.reflect;

import java.lang.reflect.Method;

public class MethodSignatures
{

    /**
     * For int f(String, long[]) this gives (Ljava/lang/String;[J)I.
     */
    public static String ofMethod(Method method)
    {
        String signature = "(";
        Class<?>[] paramTypes = method.getParameterTypes();
        for (Class<?> paramType : paramTypes)
        {

            signature += ofClass(paramType);

        }
        signature += ")" + ofClass(method.getReturnType());
        return signature;
    }

    public static String ofClass(Class<?> clazz)
    {

        // Primitives map to single letters, with long as J and boolean as Z; void yields V, so
        // return types work too.
        if (clazz.isPrimitive())
        {
            if (clazz.equals(Byte.TYPE))
            {
                return "B";
            }
            if (clazz.equals(Short.TYPE))
            {
                return "S";
            }
            if (clazz.equals(Integer.TYPE))
            {
                return "I";
            }
            if (clazz.equals(Long.TYPE))
            {
                return "J";
            }
            if (clazz.equals(Float.TYPE))
            {
                return "F";
            }
            if (clazz.equals(Double.TYPE))
            {
                return "D";
            }
            if (clazz.equals(Character.TYPE))
            {
                return "C";
            }
            if (clazz.equals(Boolean.TYPE))
            {
                return "Z";
            }
            if (clazz.equals(Void.TYPE))
            {
                return "V";
            }
            // if nothing found :
            throw new NoClassDefFoundError();
        }
        else if (clazz.isArray())
        {
            // Arrays add one [ per dimension by recursing on the component type, so int[][]
            // becomes [[I.
            return "[" + ofClass(clazz.getComponentType()); 
        }
        else
        {
            // Other classes become L, the binary name with dots turned to slashes, and a closing
            // semicolon; nested classes keep their $ separator.
            return "L" + clazz.getName().replace('.', '/') + ";";
        }

    }

}
