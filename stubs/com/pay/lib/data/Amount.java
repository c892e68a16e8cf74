// Stand-in for the WeChat Pay wrapper library com.pay.lib (not served): the order amount in yuan.
package com.pay.lib.data;

public class Amount {
    private float total;

    public void setTotal(float total) {
        this.total = total;
    }
}
