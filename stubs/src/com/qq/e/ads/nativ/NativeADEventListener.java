// Stand-in for the Tencent (gdt) ad SDK's native ad event listener: only the callbacks the union SDK overrides.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADEventListener {
    void onADClicked();

    void onADError(AdError error);

    void onADExposed();

    void onADStatusChanged();
}
