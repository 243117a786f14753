package util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The response codes the screens single out; any other code is of no type. */
public class ResponseCodeUtilTest {
    @Test
    public void successAndNoDataAreSingledOutAndOtherCodesAreUnknown() {
        assertEquals(ResponseCodeUtil.TYPE_SUCCESS, ResponseCodeUtil.parse(" M00000 "));
        assertEquals(ResponseCodeUtil.TYPE_NO_DATA, ResponseCodeUtil.parse("E10088"));
        assertEquals(ResponseCodeUtil.TYPE_UNKNOWN, ResponseCodeUtil.parse("E99999"));
        assertEquals(ResponseCodeUtil.TYPE_UNKNOWN, ResponseCodeUtil.parse(null));
    }
}
