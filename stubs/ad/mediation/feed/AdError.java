/* Stand-in for a type of the ad SDK's test tools, which no registry here serves and which nothing in the app
 * runs: only what the feed listeners of ad/mediation/feed name. */
package ad.mediation.feed;

public class AdError {
    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
