package app.valrovex.info;

import java.util.Comparator;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.InformationList;

/**
 * インフォメーションのIDを比較するだけのクラス。
 */
public class InformationIdComparator implements Comparator {

    /**
     * IDを数値として比較し、その差を返す。
     *
     * @param lhs Left hand side。
     * @param rhs Right hand side。
     * @return 比較結果。
     */
    @Override
    public int compare(Object lhs, Object rhs) {
        // Both arguments must be InformationList and their ids must parse as int, otherwise this
        // throws.
        int leftHandId = Integer.parseInt(((InformationList) lhs).getInformation_id());
        int rightHandId = Integer.parseInt(((InformationList) rhs).getInformation_id());
        return leftHandId - rightHandId;
    }
}
