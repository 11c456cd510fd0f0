package com.zaltevel.accountant369.ui.model;

import java.io.Serializable;

/**
 * The result carries only the state flag; a refused operation (state false) is a failure.
 */
public class BasicRespInfo extends ModelInfo implements Serializable {

    public Result result;

    public static class Result {
        public boolean state;
    }

    @Override
    public boolean checkResult() {
        return super.checkResult() && result != null && result.state;
    }
}
