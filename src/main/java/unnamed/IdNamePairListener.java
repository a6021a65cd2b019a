package unnamed;

public interface IdNamePairListener extends AuthListener {

	void onIdNamePairs(IdNamePair[] pairs);
}
