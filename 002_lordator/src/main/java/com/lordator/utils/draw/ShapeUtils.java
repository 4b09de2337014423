/*
 * Rebuilds a shape object from a byte array. A leading string names the class, Ioc resolves it to
 * a handle that creates an instance, and the rest of the bytes go to that instance's setShapeData.
 * A failure at any step, including a caught Throwable, yields null.
 */
package com.lordator.utils.draw;

import com.lordator.common.gui.draw.IShape;
import com.lordator.p2pcommon.file.ByteRead;
import com.lordator.p2pcommon.ioc.CHandle;
import com.lordator.p2pcommon.ioc.Ioc;

public final class ShapeUtils {

    /**
     * 通过数据创建图形对象
     */
    public static IShape createShape(byte[] data) {
        if (data != null && data.length > 0) {

            ByteRead br = null;
            try {

                br = new ByteRead(data);

                // The class name is read first, so the bytes taken afterwards are treated as the
                // shape's own data.
                String clsName = br.readString();

                if (clsName != null && clsName.trim().length() > 0) {

                    CHandle modleHandle = Ioc.getInstanceFromClassName(clsName);
                    if (modleHandle != null) {

                        if (modleHandle.newInstance()) {

                            byte[] shapeData = br.toBytes();

                            // A created instance is dropped, and null returned, if no shape bytes
                            // remain or setShapeData reports false.
                            if (shapeData != null && shapeData.length > 0) {
                                IShape shape = (IShape) modleHandle.getObject();
                                if (shape != null) {

                                    boolean has = shape.setShapeData(shapeData);
                                    if (has) {
                                        return shape;
                                    }
                                }
                            }
                        }
                    }
                }

            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                // The reader is closed in finally so it is released on every path, including the
                // early return and caught exceptions.
                if (br != null) {
                    br.close();
                }
            }
        }

        return null;
    }
}
