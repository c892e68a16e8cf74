// Stand-in for the Tencent GDT ad SDK LoadAdParams.
package com.qq.e.comm.constants;

import java.util.Map;

public class LoadAdParams {
    public void setDevExtra(Map<String, String> extra) {
    }
}
