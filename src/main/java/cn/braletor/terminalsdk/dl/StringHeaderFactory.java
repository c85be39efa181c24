/*
 * Header factory that always returns the string it was built with. equals and hashCode follow that
 * string, so LazyHeaders built from equal values compare equal.
 */
package cn.braletor.terminalsdk.dl;

 final class StringHeaderFactory implements HeaderFactory {
	private final String value;

	StringHeaderFactory(String value) {
		this.value = value;
	}

	@Override
	public final String getValue() {
		return value;
	}

	@Override
	public final String toString() {
		return "StringHeaderFactory{" + "value='" + value + '\'' + '}';
	}

	@Override
	public final boolean equals(Object o) {
		if (o instanceof StringHeaderFactory) {
			StringHeaderFactory other = (StringHeaderFactory) o;
			return value.equals(other.value);
		}
		return false;
	}

	@Override
	public final int hashCode() {
		return value.hashCode();
	}
}
