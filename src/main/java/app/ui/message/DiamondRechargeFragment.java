package app.ui.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.wehi_model.weh_payment.WehiProductInfoVo;
import com.chat.fozu.wehi.wehi_model.weh_payment.WhiProductInfo;

import app.chat.adapter.ProductAdapter;
import app.recharge.RechargeDialog;
import app.util.UserManager;

import l.a.a.h_2;

/**
 * Shows the diamond products in a three-column grid. Picking a product opens the recharge dialog.
 */
public class DiamondRechargeFragment extends Fragment {
    public View rootView;
    public RecyclerView recyclerView;

    public static DiamondRechargeFragment newInstance() {
        return new DiamondRechargeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in rootView, so when the fragment's view is created again it
        // reuses the same view and adapter instead of inflating a new one.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fw, container, false);
            recyclerView = rootView.findViewById(R.id.ul);
            // setupRecycler replaces this manager with a three-column grid.
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            setupRecycler();
        }
        return rootView;
    }

    public final void setupRecycler() {
        WehiProductInfoVo infoVo = UserManager.getInstance().getProductInfoVo();
        // The product list comes from UserManager's cached info, which must be non-null here.
        final h_2 adapter = new h_2(infoVo.getDiamonds());
        final ProductAdapter productAdapter = new ProductAdapter();
        productAdapter.setListener((position, item, price, currency) -> onProductSelected(productAdapter, adapter, position, item, price, currency));
        adapter.f(WhiProductInfo.class, productAdapter);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * A full refresh after storing the new position clears the previous highlight as well as
     * drawing the new one.
     */
    private void onProductSelected(ProductAdapter productAdapter, h_2 adapter, int position, WhiProductInfo item, String price, String currency) {
        RechargeDialog.getInstance().show(getActivity(), item, false);
        productAdapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
    }
}
