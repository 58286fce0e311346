// Part of the stand-in proxy: builds an API interface that answers only the methods the plug-in
// calls; any other method throws.
package standin;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.function.Function;

final class Stub {

	private Stub() {
	}

	static <T> T of(Class<T> type, Map<String, Function<Object[], Object>> answers) {
		return type.cast(Proxy.newProxyInstance(Stub.class.getClassLoader(), new Class<?>[] { type }, (self, method, args) -> {
			switch (method.getName()) {
				case "equals":
					return self == args[0];
				case "hashCode":
					return System.identityHashCode(self);
				default:
					Function<Object[], Object> answer = answers.get(method.getName());
					if (answer == null)
						throw new UnsupportedOperationException(type.getSimpleName() + "." + method.getName() + " is not part of the stand-in");
					return answer.apply(args == null ? new Object[0] : args);
			}
		}));
	}

}
