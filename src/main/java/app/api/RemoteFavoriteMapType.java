package app.api;

import com.pelrolin.app.data.model.RemoteFavorite;

import java.util.Map;

/**
 * Subclassed so that its b carries Map<String, ? extends RemoteFavorite> for parsing.
 */
public final class RemoteFavoriteMapType extends s2.a_2<Map<String, ? extends RemoteFavorite>> {
}
