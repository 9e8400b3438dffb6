package ui.carousel;

/** One keyline of a carousel's keyline state (Material's KeylineState.Keyline, not public). */
public final class CarouselKeyline {
}
