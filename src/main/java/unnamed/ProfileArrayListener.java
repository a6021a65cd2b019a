package unnamed;

public interface ProfileArrayListener extends AuthListener {

	void onProfiles(PlayerProfile[] profiles);

}
