package unnamed

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

// The server address is this one setting; tests point it at the in-process stub server.
object RetrofitProvider {
    var baseUrl: String = System.getProperty("contractor.server") ?: "http://127.0.0.1:8080/"

    fun retrofit(): Retrofit = Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).build()
}
