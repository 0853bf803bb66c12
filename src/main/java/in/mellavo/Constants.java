/*
 * Exposes the cross-promotion push channel id to this game's package.
 */
package in.mellavo;

import in.mellavo.pspn.XPromoConstants;

public class Constants {
    public static final String NOTIFICATION_CHANNEL = XPromoConstants.NOTIFICATION_CHANNEL_PUSH;
}
