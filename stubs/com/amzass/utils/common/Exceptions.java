// Stand-in for the maker's com.amzass library, which can't be had.
package com.amzass.utils.common;

public class Exceptions {
    public static class BusinessException extends RuntimeException {
        public BusinessException(String message) {
            super(message);
        }
    }

    public static class RobotFoundException extends RuntimeException {
        public RobotFoundException(String message) {
            super(message);
        }
    }
}
