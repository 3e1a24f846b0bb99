/*
 * Lets the user pick a model file from a folder whose path arrives in the launching intent's
 * "ModelFolder" extra. Files in that folder with an OBJ or 3DS extension become Model entries.
 * They are shown in a list through an adapter that draws each row with the name, the type and an
 * icon. Tapping a row returns its file name in the result intent's "file" extra with RESULT_OK and
 * closes the activity.
 */
package it.elsara.ogl.res.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import it.elsara.ogl.engine.R;
import it.elsara.ogl.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import min3d.parser.Parser;

public class ModelSelectorActivity extends Activity {

	private ListView mListView;
	private List<Model> mModel;
	private ModelDataAdapter mModelAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_model_selector);
		mListView = (ListView) findViewById(R.id.listview_lstItems);
		String modelPath = getIntent().getStringExtra("ModelFolder");
		
		initModel(modelPath);
		// The adapter holds the same list that initModel filled, so its entries are the folder's
		// files as listed at creation.
		mModelAdapter = new ModelDataAdapter(mModel);
		mListView.setAdapter(mModelAdapter);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Model selectedModel = (Model) mModelAdapter.getItem(position);
				Toast.makeText(getApplicationContext(), "Open -> " + selectedModel.getFilename(), Toast.LENGTH_SHORT).show();
				Intent returnIntent = new Intent();
				// Only the bare file name is returned, with no folder path.
				returnIntent.putExtra("file",selectedModel.getFilename());
				setResult(RESULT_OK,returnIntent);
				finish();
			}
		});
	}


/**
 * Inizializza una collezione di oggetti di tipo Model e la compila con i dati
 */
	private void initModel(String folder){
		mModel = new ArrayList<Model>();
		//Recupera l'elenco dei file contenuti nella cartella
		File[] files = FileUtil.getExtResFileList(getApplicationContext(), folder);
		
		for (File modelFile:files) {
			String modelName = modelFile.getName();
			// Extension checks are case-sensitive and match only all-lowercase or all-uppercase
			// extensions, so "car.Obj" is skipped. A name ends with at most one of the four, so
			// each file yields at most one entry.
			if (modelName.endsWith(".obj")){
				// The display name removes every occurrence of the extension, so "car.obj" gives
				// "car" and "my.obj.obj" gives "my".
				Model model = new Model(modelName.replace(".obj", ""), Parser.Type.OBJ);
				model.setFilename(modelFile.getName());
				mModel.add(model);
			}
			if (modelName.endsWith(".3ds")){
				Model model = new Model(modelName.replace(".3ds", ""), Parser.Type.MAX_3DS);
				model.setFilename(modelFile.getName());
				mModel.add(model);
			}
			
			if (modelName.endsWith(".OBJ")){
				Model model = new Model(modelName.replace(".OBJ", ""), Parser.Type.OBJ);
				model.setFilename(modelFile.getName());
				mModel.add(model);
			}
			if (modelName.endsWith(".3DS")){
				Model model = new Model(modelName.replace(".3DS", ""), Parser.Type.MAX_3DS);
				model.setFilename(modelFile.getName());
				mModel.add(model);
			}
		}
		
		
	}
	
	
	/**
	 * Holds a display name, a parser type and a file name. The file name is set after
	 * construction, so it stays null until setFilename is called.
	 */
	private static class Model{
		String modelName;
		private String filename;
		Parser.Type type;
		
		public String getModelName() {
			return modelName;
		}
		public void setModelName(String resourceName) {
			this.modelName = resourceName;
		}
		public Parser.Type getType() {
			return type;
		}
		public void setType(Parser.Type type) {
			this.type = type;
		}
		public Model(String resourceName, Parser.Type type) {
			super();
			this.modelName = resourceName;
			this.type = type;
		}
		public String getFilename() {
			return filename;
		}
		public void setFilename(String filename) {
			this.filename = filename;
		}
		
		
	}
	
	/**
	 * Adapter over the Model list; item ids are list positions, and rows reuse recycled views.
	 */
	private class ModelDataAdapter extends BaseAdapter{
		private List<Model> mData;
		LayoutInflater mInflater;
		
		public ModelDataAdapter(List<Model> data) {
			mData = data;
			mInflater = LayoutInflater.from(getBaseContext());
		}
		

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup vg) {
			Placeholder placeholder = null;

			// A new row is inflated only when no recycled view is given. Its child views are
			// stored in a Placeholder tag so later reuse skips findViewById.
			if (v == null){
				v = mInflater.inflate(R.layout.model_selector_item, null);
				placeholder = new Placeholder();
				placeholder.txtModelName = (TextView) v.findViewById(R.id.listview_lblModelName);
				placeholder.txtTypeName = (TextView) v.findViewById(R.id.listview_lblModelType);
				placeholder.imgPortrait= (ImageView) v.findViewById(R.id.listview_imgModel);
				
				v.setTag(placeholder);				
			}
			else{
			    placeholder = (Placeholder) v.getTag();
			}
			
			Model model = (Model) getItem(position);												

			placeholder.txtModelName.setText(model.getModelName());
			placeholder.txtTypeName.setText(model.getType().name());
			
			Drawable d = null;
			// The icon follows the type: MAX_3DS gets the 3DS drawable, and OBJ or any other type
			// gets the OBJ drawable.
			switch (model.getType()) {
			case MAX_3DS:				
				d = getApplicationContext().getResources().getDrawable(R.drawable.max3ds);				
				break;
			case OBJ:			
			default:
				d = getApplicationContext().getResources().getDrawable(R.drawable.obj);
				break;
			}
			
			placeholder.imgPortrait.setImageDrawable(d);
			
			return v;
		}
		
		
		/**
		 * Caches one row's child views, stored as that row's tag.
		 */
		private class Placeholder{
			TextView txtModelName;
			TextView txtTypeName;
			ImageView imgPortrait;
		}
		
	}
}
