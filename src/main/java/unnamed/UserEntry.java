/*
 * Per-nick record; both fields are nullable, and null means not set.
 */
package unnamed;

public final class UserEntry {
    public Long vipExpiredTime;
    public Integer ordinaryLimit;
}
