package com.veltarex.platform.system.util;

/**
 * All print methods write a line to the console; writeLog does nothing.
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
    }

    public static void main(String[] args) {
    }
}
