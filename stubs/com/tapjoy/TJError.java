// Stand-in for Tapjoy's error type. Not the real SDK.
package com.tapjoy;

public class TJError {
}
