/*
 * Fixes BaseBuilder's self type to this class, so chained calls keep returning TypedBuilder.
 */
package app.builder;

public final class TypedBuilder<TranscodeType> extends BaseBuilder<TypedBuilder<TranscodeType>, TranscodeType> {
}
