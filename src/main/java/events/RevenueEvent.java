/*
 * Immutable holder for one report's source, currency and amount, which EventLogger.logRevenue
 * reads field by field.
 */
package events;

/**
 * One ad revenue report, kept as it was given.
 */
public class RevenueEvent {
    public final String source;
    public final String currency;
    public final double revenue;

    public RevenueEvent(String source, String currency, double revenue) {
        this.source = source;
        this.currency = currency;
        this.revenue = revenue;
    }
}
