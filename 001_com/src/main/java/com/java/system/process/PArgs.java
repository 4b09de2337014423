/*
 * Holds command-line arguments and reads them by index as strings or numbers, returning null or
 * zero when an index is out of range or the text does not parse. parse reads the first argument as
 * pmID, the second as pID and the last as uID, then replaces args with the arguments between them.
 * Indices used after parse therefore count from the first middle argument.
 */
package com.java.system.process;

import com.lordator.common.net.pack.CmdParam;

public final class PArgs
{
    public String[] args = null;
    public int pmID = -1;
    public Long pID = -1L;
    public Long uID = -1L;
    
    public PArgs(String[] args) {
        this.args = args;
    }
    
    /**
     * True when index is below the array length; a null or empty array has no parameters.
     */
    private boolean hasParamAt(int index) {
        return this.args != null && this.args.length > 0 && this.args.length > index;
    }
    
    /**
     * Before parse this wraps the raw first argument; after parse it wraps the first middle
     * argument.
     */
    public CmdParam getCmdParam() {
        return (this.args != null && this.args.length > 0) ? new CmdParam(this.args[0]) : new CmdParam();
    }
    
    /**
     * Each numeric getter trims the text and returns zero when it is missing, does not parse or
     * does not fit. For example, "300" gives 0 here because it exceeds the byte range.
     */
    public byte getParamByte(int index) {
        String param = this.getParamString(index);
        if (param != null) {
            try {
                return Byte.valueOf(param.trim());
            }
            catch (Throwable t) {}
        }
        return (byte)0;
    }
    
    public double getParamDouble(int index) {
        String param = this.getParamString(index);
        if (param != null) {
            try {
                return Double.valueOf(param.trim());
            }
            catch (Throwable t) {}
        }
        return 0.0;
    }
    
    public float getParamFloat(int index) {
        String param = this.getParamString(index);
        if (param != null) {
            try {
                return Float.valueOf(param.trim());
            }
            catch (Throwable t) {}
        }
        return 0.0f;
    }
    
    public int getParamInteger(int index) {
        String param = this.getParamString(index);
        if (param != null) {
            try {
                return Integer.valueOf(param.trim());
            }
            catch (Throwable t) {}
        }
        return 0;
    }
    
    public long getParamLong(int index) {
        String param = this.getParamString(index);
        if (param != null) {
            try {
                return Long.valueOf(param.trim());
            }
            catch (Throwable t) {}
        }
        return 0L;
    }
    
    public short getParamShort(int index) {
        String param = this.getParamString(index);
        if (param != null) {
            try {
                return Short.valueOf(param.trim());
            }
            catch (Throwable t) {}
        }
        return (short)0;
    }
    
    public String getParamString(int index) {
        if (!this.hasParamAt(index)) {
            return null;
        }
        return this.args[index];
    }
    
    /**
     * True only with two or more arguments.
     */
    public boolean hasArgs() {
        return this.args != null && this.args.length > 1;
    }
    
    /**
     * Needs at least three arguments. Example: ["7", "100", "a", "b", "42"] gives pmID 7, pID 100,
     * uID 42 and args ["a", "b"]; with exactly three arguments, args becomes null.
     */
    public boolean parse() {
        boolean result = true;
        if (this.args == null || this.args.length <= 0 || this.args.length < 3) {
            return false;
        }
        try {
            this.pmID = Integer.parseInt(this.args[0].trim());
            this.pID = Long.parseLong(this.args[1].trim());
            this.uID = Long.parseLong(this.args[this.args.length - 1].trim());
            // len counts everything after the first two arguments; copying len - 1 of them drops
            // the trailing uID and keeps only the middle ones.
            int len = this.args.length - 2;
            if (len >= 2) {
                String[] subArgs = new String[len - 1];
                System.arraycopy(this.args, 2, subArgs, 0, len - 1);
                this.args = subArgs;
            }
            else {
                this.args = null;
            }
        }
        catch (Throwable e) {
            // A failure leaves the fields already assigned in place and args unchanged, then
            // returns false. For example, a non-numeric second argument sets pmID but keeps pID at
            // -1.
            e.printStackTrace();
            result = false;
        }
        return result;
    }
    
    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("\r\npmID  =  ");
        buffer.append(this.pmID);
        buffer.append("\r\n");
        buffer.append("pID   =  ");
        buffer.append(this.pID);
        buffer.append("\r\n");
        buffer.append("uID   =  ");
        buffer.append(this.uID);
        buffer.append("\r\n");
        if (this.args != null && this.args.length > 0) {
            for (int i = 0; i < this.args.length; ++i) {
                buffer.append("args[");
                buffer.append(i);
                buffer.append("]: ");
                buffer.append(this.args[i]);
                buffer.append("\r\n");
            }
        }
        return buffer.toString();
    }
}
