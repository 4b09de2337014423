/*
 * Turns stack traces into text: the full trace of a Throwable, or the class, package, method, file
 * and line of the code that called into a given class. Each caller lookup creates a throwaway
 * exception only to capture the current stack, where sts[0] is the lookup method itself and sts[1]
 * its direct caller. With a null cx the result comes from sts[1]. Otherwise the plain variants
 * take the first frame whose class is not cx. The Base variants take the first non-cx frame after
 * a run of cx frames.
 */
package com.lordator.utils.system;

/**
 * 异常处理工具类
 */
public final class ErrorUtils {

    /**
     * 获取异常堆栈信息
     */
    public static String getThrowMsg(Throwable t) {
        // A null Throwable yields an empty string.
        if (t != null) {
            StringBuffer b = new StringBuffer();
            StackTraceElement[] frames = t.getStackTrace();
            b.append(t.toString());
            b.append("\r\n");
            // Each non-null frame goes on its own tab-indented line ending in CRLF, after the
            // exception's own toString line.
            for (StackTraceElement e : frames) {
                if (e != null) {
                    b.append("\t");
                    b.append(e.toString());
                    b.append("\r\n");
                }
            }
            return b.toString();
        }
        return "";
    }

    /**
     * 获取调用类名
     *
     * @return String 当前类名
     */
    public static String getInvokeClassName(Class<?> cx) {
        StackTraceElement[] sts = new RuntimeException().getStackTrace();
        StackTraceElement st = sts[1];
        if (cx != null) {
            // The scan starts at sts[0], this method's own frame, so it stops at the first frame
            // whose class differs from cx; with cx = ErrorUtils.class the ErrorUtils frames are
            // skipped and the outside caller is found.
            for (StackTraceElement s : sts) {
                if (!s.getClassName().equals(cx.getName())) {
                    st = s;
                    break;
                }
            }
        }
        String clazzName = "";
        try {
            // The class is loaded by name only to get its simple name; any failure is printed and
            // leaves the empty string.
            clazzName = Class.forName(st.getClassName()).getSimpleName();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return clazzName;
    }

    /**
     * 获取调用类名(父类名)
     *
     * @return String 当前类名
     */
    public static String getInvokeBaseClassName(Class<?> cx) {
        StackTraceElement[] sts = new RuntimeException().getStackTrace();
        StackTraceElement st = sts[1];
        if (cx != null) {
            boolean flag = false;
            // flag turns on at the first cx frame, and the next frame not of class cx is taken; if
            // cx never appears, st stays sts[1].
            for (StackTraceElement s : sts) {
                if (s.getClassName().equals(cx.getName())) {
                    flag = true;
                } else if (flag) {
                    st = s;
                    break;
                }
            }
        }
        String clazzName = "";
        try {
            clazzName = Class.forName(st.getClassName()).getSimpleName();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return clazzName;
    }

    /**
     * 获取调用类包名(父类包名)
     *
     * @return String 当前类包名
     */
    public static String getInvokeBasePackageName(Class<?> cx) {
        StackTraceElement[] sts = new RuntimeException().getStackTrace();
        StackTraceElement st = sts[1];
        if (cx != null) {
            boolean flag = false;
            for (StackTraceElement s : sts) {
                if (s.getClassName().equals(cx.getName())) {
                    flag = true;
                } else if (flag) {
                    st = s;
                    break;
                }
            }
        }
        // Despite the method name, this returns the full class name, package included.
        return st.getClassName();
    }

    /**
     * 获取调用包名
     *
     * @return String 当前包名
     */
    public static String getInvokePackageName(Class<?> cx) {
        StackTraceElement[] sts = new RuntimeException().getStackTrace();
        StackTraceElement st = sts[1];
        if (cx != null) {
            for (StackTraceElement s : sts) {
                if (!s.getClassName().equals(cx.getName())) {
                    st = s;
                    break;
                }
            }
        }
        // Returns the fully qualified class name of the chosen frame, not only its package.
        return st.getClassName();
    }

    /**
     * 获取调用方法
     *
     * @return String 当前方法
     */
    public static String getInvokeMethod(Class<?> cx) {
        StackTraceElement[] sts = new Exception().getStackTrace();
        StackTraceElement st = sts[1];
        if (cx != null) {
            for (StackTraceElement s : sts) {
                if (!s.getClassName().equals(cx.getName())) {
                    st = s;
                    break;
                }
            }
        }
        return st.getMethodName();
    }

    /**
     * 获取调用方法行
     *
     * @return String 当前行号
     */
    public static String getInvokeLine(Class<?> cx) {
        StackTraceElement[] sts = new RuntimeException().getStackTrace();
        StackTraceElement st = sts[1];
        if (cx != null) {
            for (StackTraceElement s : sts) {
                if (!s.getClassName().equals(cx.getName())) {
                    st = s;
                    break;
                }
            }
        }
        // Produces text like " (App.java:12)"; the file name can be null and the line negative
        // when the frame lacks that information.
        return " (" + st.getFileName() + ":" + st.getLineNumber() + ")";
    }

    /**
     * 获取调用方法调用行确定位置
     *
     * @return String 当前行确定位置
     */
    public static String getInvokeMethodLine(Class<?> cx) {
        StringBuffer sb = new StringBuffer();
        // Each call captures its own stack; with cx = ErrorUtils.class both skip ErrorUtils frames
        // and report the same outside caller, giving e.g. "run (App.java:12)".
        sb.append(getInvokeMethod(cx));
        sb.append(getInvokeLine(cx));
        return sb.toString();
    }

    public static void main(String[] args) {
        // Casting a Double to Integer throws ClassCastException, whose trace is then printed
        // through getThrowMsg.
        try {
            @SuppressWarnings("unused")
            byte b = ((Integer) (Object) Double.valueOf("22")).byteValue();
        } catch (Throwable e) {
            System.out.println(getThrowMsg(e));
        }
    }
}
