// Stand-in for Tapjoy's action request type. Not the real SDK.
package com.tapjoy;

public interface TJActionRequest {
}
