package app.api;

import com.pelrolin.app.data.model.LocalFavorite;

import java.util.List;

/**
 * Subclassed so that its b carries List<? extends LocalFavorite> for parsing.
 */
public final class FavoriteListType extends s2.a_2<List<? extends LocalFavorite>> {
}
