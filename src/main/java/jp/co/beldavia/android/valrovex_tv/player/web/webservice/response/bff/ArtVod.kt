/*
 * Wraps a list of ContentTitle values in a Java-serializable data class.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.bff

import java.io.Serializable

data class ArtVod(
    val contentTitleList:List<ContentTitle>
) : Serializable
