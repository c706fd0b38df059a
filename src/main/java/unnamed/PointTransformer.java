/*
 * A content node that maps one ShapeData to another through transform.
 */
package unnamed;

public interface PointTransformer extends ContentNode {

  ShapeData transform(ShapeData shapeData);
}
