package ralvolor.intervirtualdoc.presentacion;

/**
 * One row of a CheckBoxListAdapter: the text shown, whether it is checked, and the object it
 * stands for.
 */
public class ItemCheckData {
	private String name;
	private boolean selected;
	private Object data;

	public ItemCheckData(String name, boolean selected, Object data) {
		this.name = name;
		this.selected = selected;
		this.data = data;
	}

	public String getName() {
		return name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public Object getData() {
		return data;
	}
}
