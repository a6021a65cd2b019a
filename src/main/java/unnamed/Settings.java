/*
 * Plain holder of nullable settings values and a Range array, with no encoding or decoding of its
 * own; every field starts null.
 */
package unnamed;

public final class Settings {
	public Integer id;
	public Integer level;
	public Long start;
	public Long end;
	public Range[] ranges;
	public Boolean enabled;
	public Integer width;
	public Integer height;
	public Boolean muted;
	public Integer volume;
	public Long timeout;
	public Boolean featureEnabled;
	public Boolean featureLocked;
	public Long retry;
	public Boolean featureHidden;
	public Boolean featureShared;

	public Settings() {
	}
}
