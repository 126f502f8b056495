package diary;

/**
 * What DiaryCategoryPresenter is to the category views: the object handed to them through bindItem.
 */
public interface CategoryEvent {
}
