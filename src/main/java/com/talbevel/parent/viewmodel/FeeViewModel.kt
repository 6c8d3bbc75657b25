/*
 * Loads fee items from a bundled raw JSON resource and reports them to Observable observers. The
 * constructor starts a worker thread that reads the resource, parses it with Gson into DataModel
 * and stores its data list. The worker then posts to a Handler created on the constructing thread,
 * and that callback calls notifyChanged. getFeeItems and getFeeList both return the stored list.
 */
package com.talbevel.parent.viewmodel

import android.content.Context
import android.os.Handler
import android.util.Log
import com.google.gson.Gson
import com.talbevel.parent.model.DataModel
import com.talbevel.parent.model.DataModelContent
import com.talbevel.parent.ui.R
import com.talbevel.parent.ui.databinding.TalbevelFeeLayoutBinding
import java.io.IOException
import java.io.InputStream
import java.util.Observable

class FeeViewModel(context: Context, feeMasterBinding: TalbevelFeeLayoutBinding) : Observable(){

    private val context : Context = context
    private var feeItems : ArrayList<DataModelContent>? = null
    private var handler: Handler? = null

    init {
        try {
            initialize()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    @Throws(IOException::class)
    private fun initialize(){
        fetchFees()
    }

    fun setFeeItems(feeItems: ArrayList<DataModelContent>?) {
        this.feeItems = feeItems
    }

    @Throws(IOException::class)
    private fun fetchFees(){
        handler = Handler(Handler.Callback {
            val feeItems = getFeeItems()
            notifyChanged()

            false
        })

        Thread(Runnable {
            try {
                val jsonDataStr = readJsonData()
                val jsondata = Gson().fromJson<DataModel>(jsonDataStr, DataModel::class.java)

                // readJsonData returns an empty string on IOException. Gson returns null for an
                // empty string, so the dereference here throws into the catch below.
                setFeeItems(jsondata.data!!)

                handler!!.sendEmptyMessage(0)

            } catch (e: Exception) {
                // This only logs; no message is posted, so observers are not notified after a
                // failed read or parse.
                Log.e("Error", "" + e.toString())
            }
        }).start()
    }

    fun readJsonData() : String = try{
        val inp: InputStream = context.resources.openRawResource(R.raw.jsondata)

        // The whole resource is read into one buffer sized by available(), then decoded as UTF-8.
        val bufferReader = inp.available();
        val buffer = ByteArray(bufferReader)
        inp.read(buffer)
        inp.close()
        val json = String(buffer, charset = Charsets.UTF_8)
        json
    }catch (e:IOException){
        e.printStackTrace()
        ""
    }

    fun getFeeItems():ArrayList<DataModelContent>?{
        return feeItems
    }

    fun notifyChanged(){
        setChanged()
        notifyObservers()
    }

    fun getFeeList() : ArrayList<DataModelContent>?{

        return  feeItems
    }



}
