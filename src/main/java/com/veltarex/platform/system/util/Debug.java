package com.veltarex.platform.system.util;

import org.apache.commons.logging.LogFactory;

/**
 * All print methods write a line to the console; writeLog writes through commons-logging.
 */
public class Debug {
    public Debug() {
    }

    public static void print(String str) {
        System.err.println(str);
    }
    
    public static void printErr(String str) {
        System.err.println(str);
    }
    
    public static void printOut(String str) {
        System.out.println(str);
    }
    
    public static void writeLog(String text) {
        LogFactory.getLog(Debug.class).info(text);
    }

    public static void main(String[] args) {
    }
}
