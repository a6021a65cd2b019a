package stubs.server;

/**
 * The profile of an account on the stand-in game server: the fields the client's profile editor
 * sets (service 4 op 3) and the server-kept ones (registration and last-visit times, the VIP
 * status, the inviter). Every value is what a client sent or what the server did; null = not set.
 */
public final class Profile {
    public String name;
    public Long birthDate;
    /** 0 not set, 1 male, 2 female. */
    public int gender;
    public String city;
    public Integer cityId;
    /** The country's region code, as the client sends it. */
    public String country;
    public String about;
    public String status;
    public String language;
    public String motto;
    public String timezone;
    public String phoneModel;
    public long registered = System.currentTimeMillis();
    public long lastVisit;
    /** 0 none, 1 Vip, 2 GoldVip; running while vipExpiry lies ahead. */
    public int vipType;
    public long vipExpiry;
    /** The nick whose promo code the account entered, or that invited it at registration. */
    public String inviter;

    /** The running VIP status ("Vip"/"GoldVip"), or null. */
    public String vipName() {
        if (vipType == 0 || vipExpiry <= System.currentTimeMillis()) {
            return null;
        }
        return vipType == 2 ? "GoldVip" : "Vip";
    }

    /** Full years since the birth date at the given time, or -1 when no birth date is known. */
    public int age(long now) {
        if (birthDate == null) {
            return -1;
        }
        java.util.Calendar birth = java.util.Calendar.getInstance();
        birth.setTimeInMillis(birthDate.longValue());
        java.util.Calendar today = java.util.Calendar.getInstance();
        today.setTimeInMillis(now);
        int years = today.get(java.util.Calendar.YEAR) - birth.get(java.util.Calendar.YEAR);
        if (today.get(java.util.Calendar.DAY_OF_YEAR) < birth.get(java.util.Calendar.DAY_OF_YEAR)) {
            years--;
        }
        return years;
    }
}
