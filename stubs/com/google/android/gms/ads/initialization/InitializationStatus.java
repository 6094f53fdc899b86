// Stand-in for the ads SDK's initialization status (not served by any registry here).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
