package app.builder;

/**
 * The base of the app's typed builders: Self is the builder's own type, so that chained calls keep
 * it, and TranscodeType is the type that it builds.
 */
public abstract class BaseBuilder<Self extends BaseBuilder<Self, TranscodeType>, TranscodeType> {
}
