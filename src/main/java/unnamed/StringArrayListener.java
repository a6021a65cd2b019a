package unnamed;

public interface StringArrayListener extends AuthListener {

	void onStringArray(String[] array);

}
