/* Stand-in for a type of the ad SDK's test tools, which no registry here serves and which nothing in the app
 * runs: only what the feed listeners of ad/mediation/feed name. */
package app.setup.config;

public final class MediationConfig {
    private MediationConfig() {}

    /** No mediation config is ever loaded here. */
    public static boolean hasConfig() {
        return false;
    }
}
