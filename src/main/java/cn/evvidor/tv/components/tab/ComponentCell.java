/*
 * Pairs one layout entry with one content bean so the tab adapter can hold both as a single item.
 * The placeholder cells subclass it and fill both fields in their constructors.
 */
package cn.evvidor.tv.components.tab;

import cn.evvidor.tv.entity.CompomentFilmListBean;

import com.google.common.base.Objects;

public class ComponentCell {

    public LayoutItem layout;
    public CompomentFilmListBean film;

    public LayoutItem getLayout() {
        return layout;
    }

    public void setLayout(LayoutItem layout) {
        this.layout = layout;
    }

    public CompomentFilmListBean getFilm() {
        return film;
    }

    public void setFilm(CompomentFilmListBean film) {
        this.film = film;
    }

    public ComponentCell() {

    }

    public ComponentCell(LayoutItem layout, CompomentFilmListBean film) {
        this.layout = layout;
        this.film = film;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ComponentCell)) return false;

        ComponentCell item = (ComponentCell) obj;

        // Both fields must match. Guava's Objects.equal treats two nulls as equal, so two empty
        // cells compare equal, and hashCode hashes the same two values to stay consistent with
        // this.
        return Objects.equal(this.getLayout(), item.getLayout()) &&
                Objects.equal(this.getFilm(), item.getFilm());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(getLayout(), getFilm());
    }
}
