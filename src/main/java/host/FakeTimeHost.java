package host;

/**
 * Implemented by the application and the screens that show ads. Each implementer overrides only
 * what it decides; this app has no billing, so the purchase check stays unpaid.
 */
public interface FakeTimeHost {

    default boolean isPremium() {
        return false;
    }

    default boolean isWithinStartupPeriod() {
        return false;
    }

    default boolean isAdsDisabled() {
        return isPremium() || isWithinStartupPeriod();
    }
}
