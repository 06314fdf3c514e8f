package com.selsano.client.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.selsano.client.R;
import com.selsano.client.activity.ClientTaskDetailActivity;
import com.selsano.client.adapter.TaskListViewAdapter;
import com.selsano.client.common.helpers.OrganizationHelpers;
import com.selsano.client.databinding.FragmentTaskListBinding;

import org.json.JSONArray;

/**
 * One tab of a booking's tasks. The pager adapter hands over the tasks and flags as soon as its
 * fetch returns, which may be before this fragment has a view, so they are kept here and shown
 * when the view is built.
 */
public class TaskListFragment extends Fragment {

    private static final String ARG_TITLE = "title";

    private FragmentTaskListBinding binding;
    private JSONArray tasks = new JSONArray();
    private boolean isCompleted = false;
    /**
     * Set when the tasks were refused with a 403: the client's consent or verification is missing.
     */
    private boolean verifiedOrConsentFailed = false;

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    public static TaskListFragment newInstance(String title) {
        TaskListFragment fragment = new TaskListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentTaskListBinding.inflate(inflater, container, false);

        binding.taskListview.setEmptyView(binding.emptyTaskList);
        binding.taskListview.setOnItemClickListener((adapterView, view, i, l) -> {
            Intent taskDetailIntent = new Intent(getActivity(), ClientTaskDetailActivity.class);
            taskDetailIntent.putExtra("task", String.valueOf(adapterView.getItemAtPosition(i)));
            taskDetailIntent.putExtra("caregiverName", requireActivity().getIntent().getStringExtra("caregiverName"));
            startActivity(taskDetailIntent);
        });

        showTasks();
        setupEmptyView();

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    public void setTasks(JSONArray tasks) {
        this.tasks = tasks;
        showTasks();
    }

    /**
     * Completed tasks get the check mark. Must be set before setTasks to apply to those tasks.
     */
    public void setIsCompleted(boolean isCompleted) {
        this.isCompleted = isCompleted;
    }

    public void setVerifiedOrConsentFailed(boolean verifiedOrConsentFailed) {
        this.verifiedOrConsentFailed = verifiedOrConsentFailed;
        setupEmptyView();
    }

    /**
     * The empty text tells apart a booking without tasks from tasks that were refused.
     */
    public void setupEmptyView() {
        if (binding == null) {
            return;
        }
        if (verifiedOrConsentFailed) {
            binding.emptyTaskList.setText(getString(R.string.consent_required_message, OrganizationHelpers.generateOrganizationBrandName()));
        } else {
            binding.emptyTaskList.setText(R.string.layout_no_tasks);
        }
    }

    private void showTasks() {
        if (binding == null) {
            return;
        }
        binding.taskListview.setAdapter(new TaskListViewAdapter(getActivity(), tasks, isCompleted));
    }
}
