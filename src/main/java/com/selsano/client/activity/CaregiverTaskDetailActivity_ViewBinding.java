/*
 * Butter Knife binding: after the parent binding fills the shared views, it looks up the optional
 * undo button and task image in the given root, which is the window's decor view by default. On
 * unbind it clears them before the parent's unbind. A second unbind throws IllegalStateException
 * because target is nulled on the first one.
 */
package com.selsano.client.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.selsano.client.R;

public class CaregiverTaskDetailActivity_ViewBinding extends ClientTaskDetailActivity_ViewBinding {
	private CaregiverTaskDetailActivity target;

	public CaregiverTaskDetailActivity_ViewBinding(CaregiverTaskDetailActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public CaregiverTaskDetailActivity_ViewBinding(CaregiverTaskDetailActivity target, View source) {
		super(target, source);

		this.target = target;

		target.undo = Utils.findOptionalViewAsType(source, R.id.submit_undo, "field 'undo'", Button.class);
		target.taskImage = Utils.findOptionalViewAsType(source, R.id.task_image, "field 'taskImage'", ImageView.class);
	}

	@Override
	public void unbind() {
		CaregiverTaskDetailActivity target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}

		this.target = null;

		target.undo = null;
		target.taskImage = null;

		super.unbind();
	}
}
