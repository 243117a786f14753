/*
 * Response type that adds no fields of its own to ApiResponse.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import app.network.ApiResponse;

public class ResponseNotifyPlayStatus extends ApiResponse{
}
