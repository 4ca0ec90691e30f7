/*
 * Builds JVM method descriptor strings from reflection. For example, a method taking an int and a
 * String array and returning void gives (I[Ljava/lang/String;)V.
 */
package signature;

import java.lang.reflect.Method;

public class MethodDescriptors
{
	public static String describe(Method method)
	{
		Class[] parameters = method.getParameterTypes();
		int length = parameters.length;
		String signature = "(";

		for (int i = 0; i < length; i++)
		{
			signature += descriptorOf(parameters[i]);
		}

		// Parameter descriptors are joined with no separators, and the return type follows the
		// closing parenthesis.
		return signature += ")" + descriptorOf(method.getReturnType());
	}

	public static String descriptorOf(Class<?> klass)
	{
		if (klass.isPrimitive())
		{
			if (klass.equals(byte.class))
			{
				return "B";
			}

			if (klass.equals(short.class))
			{
				return "S";
			}

			if (klass.equals(int.class))
			{
				return "I";
			}

			if (klass.equals(long.class))
			{
				return "J";
			}

			if (klass.equals(float.class))
			{
				return "F";
			}

			if (klass.equals(double.class))
			{
				return "D";
			}

			if (klass.equals(char.class))
			{
				return "C";
			}

			if (klass.equals(boolean.class))
			{
				return "Z";
			}

			if (klass.equals(void.class))
			{
				return "V";
			}

			// A primitive class that matches none of the nine checks ends here with an error.
			throw new NoClassDefFoundError();
		}

		if (klass.isArray())
		{
			// Each array level adds one bracket before the component's descriptor, so int[][]
			// becomes [[I.
			return "[" + descriptorOf(klass.getComponentType());
		}

		// Nested classes keep the dollar sign from getName, so java.util.Map$Entry becomes
		// Ljava/util/Map$Entry;.
		return "L" + klass.getName().replace('.', '/') + ";";
	}
}
