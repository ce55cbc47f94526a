/* Stand-in for the Tencent ad SDK (com.qq.e.ads), which no registry here serves: an ad service, not rebuilt. The
 * app only hands these options on to the mediation slot. */
package com.qq.e.ads.cfg;

public enum DownAPPConfirmPolicy {
    NOConfirm
}
