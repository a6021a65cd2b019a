package unnamed;

public interface IntTripleListener extends AuthListener {

	void onIntTriple(Integer i1, Integer i2, Integer i3);

}
