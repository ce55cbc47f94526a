/* Stand-in for a type of the ad SDK's test tools, which no registry here serves and which nothing in the app
 * runs: only what the feed listeners of ad/mediation/feed name. */
package testtools.ad.mediation.config;

public class AdSlotConfig {
    public String slotId;
}
