package app.api;

import com.pelrolin.app.data.model.LocalLiveSource;

import java.util.List;

/**
 * Subclassed so that its b carries List<? extends LocalLiveSource> for parsing.
 */
public final class LiveSourceListType extends s2.a_2<List<? extends LocalLiveSource>> {
}
