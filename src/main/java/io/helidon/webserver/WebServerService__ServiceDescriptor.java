package io.helidon.webserver;

import io.helidon.common.Api;
import io.helidon.common.Generated;
import io.helidon.common.GenericType;
import io.helidon.common.types.Annotation;
import io.helidon.common.types.ResolvedType;
import io.helidon.common.types.TypeName;
import io.helidon.config.Config;
import io.helidon.http.RequestedUriDiscoveryContext;
import io.helidon.http.encoding.ContentEncoding;
import io.helidon.http.media.MediaSupport;
import io.helidon.service.registry.Dependency;
import io.helidon.service.registry.DependencyCardinality;
import io.helidon.service.registry.DependencyContext;
import io.helidon.service.registry.InterceptionMetadata;
import io.helidon.service.registry.Qualifier;
import io.helidon.service.registry.Service;
import io.helidon.service.registry.ServiceDescriptor;
import io.helidon.service.registry.ServiceInstance;
import io.helidon.webserver.http.DirectHandlers;
import io.helidon.webserver.http.HttpFeature;
import io.helidon.webserver.http.spi.ErrorHandlerProvider;
import io.helidon.webserver.spi.ProtocolConfig;
import io.helidon.webserver.spi.ServerConnectionSelector;
import io.helidon.webserver.spi.ServerFeature;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;

/**
 * Descriptor for {@link io.helidon.webserver.WebServerService}.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
@Generated(value = "io.helidon.service.codegen.ServiceExtension", trigger = "io.helidon.webserver.WebServerService")
@Api.Internal
public class WebServerService__ServiceDescriptor<T extends WebServerService> implements ServiceDescriptor<T> {
    /**
     * Singleton instance of service descriptor of {@link io.helidon.webserver.WebServerService}.
     */
    public static final WebServerService__ServiceDescriptor<WebServerService> INSTANCE = new WebServerService__ServiceDescriptor<>();

    private static final System.Logger LOGGER = System.getLogger("io.helidon.webserver.WebServerService");
    private static final TypeName TYPE = TypeName.create("java.util.Optional<io.helidon.config.Config>");
    private static final GenericType<Optional<Config>> GTYPE = new GenericType<Optional<Config>>(){};
    private static final TypeName TYPE_1 = TypeName.create("io.helidon.config.Config");
    private static final GenericType<Config> GTYPE_1 = new GenericType<Config>(){};
    private static final TypeName TYPE_2 = TypeName.create("java.util.function.Supplier<java.util.List<io.helidon.service.registry.ServiceInstance<io.helidon.webserver.spi.ServerFeature>>>");
    private static final GenericType<Supplier<List<ServiceInstance<ServerFeature>>>> GTYPE_2 = new GenericType<Supplier<List<ServiceInstance<ServerFeature>>>>(){};
    private static final TypeName TYPE_3 = TypeName.create("io.helidon.webserver.spi.ServerFeature");
    private static final GenericType<ServerFeature> GTYPE_3 = new GenericType<ServerFeature>(){};
    private static final TypeName TYPE_4 = TypeName.create("java.util.List<io.helidon.webserver.http.HttpFeature>");
    private static final GenericType<List<HttpFeature>> GTYPE_4 = new GenericType<List<HttpFeature>>(){};
    private static final TypeName TYPE_5 = TypeName.create("io.helidon.webserver.http.HttpFeature");
    private static final GenericType<HttpFeature> GTYPE_5 = new GenericType<HttpFeature>(){};
    private static final TypeName TYPE_6 = TypeName.create("java.util.List<io.helidon.webserver.spi.ProtocolConfig>");
    private static final GenericType<List<ProtocolConfig>> GTYPE_6 = new GenericType<List<ProtocolConfig>>(){};
    private static final TypeName TYPE_7 = TypeName.create("io.helidon.webserver.spi.ProtocolConfig");
    private static final GenericType<ProtocolConfig> GTYPE_7 = new GenericType<ProtocolConfig>(){};
    private static final TypeName TYPE_8 = TypeName.create("java.util.List<io.helidon.http.encoding.ContentEncoding>");
    private static final GenericType<List<ContentEncoding>> GTYPE_8 = new GenericType<List<ContentEncoding>>(){};
    private static final TypeName TYPE_9 = TypeName.create("io.helidon.http.encoding.ContentEncoding");
    private static final GenericType<ContentEncoding> GTYPE_9 = new GenericType<ContentEncoding>(){};
    private static final TypeName TYPE_10 = TypeName.create("java.util.List<io.helidon.http.media.MediaSupport>");
    private static final GenericType<List<MediaSupport>> GTYPE_10 = new GenericType<List<MediaSupport>>(){};
    private static final TypeName TYPE_11 = TypeName.create("io.helidon.http.media.MediaSupport");
    private static final GenericType<MediaSupport> GTYPE_11 = new GenericType<MediaSupport>(){};
    private static final TypeName TYPE_12 = TypeName.create("java.util.List<io.helidon.webserver.spi.ServerConnectionSelector>");
    private static final GenericType<List<ServerConnectionSelector>> GTYPE_12 = new GenericType<List<ServerConnectionSelector>>(){};
    private static final TypeName TYPE_13 = TypeName.create("io.helidon.webserver.spi.ServerConnectionSelector");
    private static final GenericType<ServerConnectionSelector> GTYPE_13 = new GenericType<ServerConnectionSelector>(){};
    private static final TypeName TYPE_14 = TypeName.create("java.util.List<io.helidon.webserver.http.spi.ErrorHandlerProvider<?>>");
    private static final GenericType<List<ErrorHandlerProvider<?>>> GTYPE_14 = new GenericType<List<ErrorHandlerProvider<?>>>(){};
    private static final TypeName TYPE_15 = TypeName.create("io.helidon.webserver.http.spi.ErrorHandlerProvider<?>");
    private static final GenericType<ErrorHandlerProvider<?>> GTYPE_15 = new GenericType<ErrorHandlerProvider<?>>(){};
    private static final TypeName TYPE_16 = TypeName.create("java.util.Optional<io.helidon.webserver.http.DirectHandlers>");
    private static final GenericType<Optional<DirectHandlers>> GTYPE_16 = new GenericType<Optional<DirectHandlers>>(){};
    private static final TypeName TYPE_17 = TypeName.create("io.helidon.webserver.http.DirectHandlers");
    private static final GenericType<DirectHandlers> GTYPE_17 = new GenericType<DirectHandlers>(){};
    private static final TypeName TYPE_18 = TypeName.create("java.util.Optional<io.helidon.http.RequestedUriDiscoveryContext>");
    private static final GenericType<Optional<RequestedUriDiscoveryContext>> GTYPE_18 = new GenericType<Optional<RequestedUriDiscoveryContext>>(){};
    private static final TypeName TYPE_19 = TypeName.create("io.helidon.http.RequestedUriDiscoveryContext");
    private static final GenericType<RequestedUriDiscoveryContext> GTYPE_19 = new GenericType<RequestedUriDiscoveryContext>(){};
    private static final TypeName SERVICE_TYPE = TypeName.create("io.helidon.webserver.WebServerService");
    private static final TypeName DESCRIPTOR_TYPE = TypeName.create("io.helidon.webserver.WebServerService__ServiceDescriptor");
    private static final Map<ResolvedType, Set<ResolvedType>> TYPE_SETS = Map.of(
        );
    private static final Set<Qualifier> QUALIFIERS = Set.of(
        );
    /**
     * Dependency with ID 0.
     */
    public static final Dependency DEP_0 = Dependency.builder()
          .typeName(TYPE)
          .name("config")
          .service(SERVICE_TYPE)
          .descriptor(DESCRIPTOR_TYPE)
          .descriptorConstant("DEP_0")
          .contract(TYPE_1)
          .contractType(GTYPE_1)
          .cardinality(DependencyCardinality.OPTIONAL)
          .build();
    /**
     * Dependency with ID 1.
     */
    public static final Dependency DEP_1 = Dependency.builder()
          .typeName(TYPE_2)
          .name("serverFeatures")
          .service(SERVICE_TYPE)
          .descriptor(DESCRIPTOR_TYPE)
          .descriptorConstant("DEP_1")
          .contract(TYPE_3)
          .contractType(GTYPE_3)
          .cardinality(DependencyCardinality.LIST)
          .isServiceInstance(true)
          .isSupplier(true)
          .build();
    /**
     * Dependency with ID 2.
     */
    public static final Dependency DEP_2 = Dependency.builder()
          .typeName(TYPE_4)
          .name("httpFeatures")
          .service(SERVICE_TYPE)
          .descriptor(DESCRIPTOR_TYPE)
          .descriptorConstant("DEP_2")
          .contract(TYPE_5)
          .contractType(GTYPE_5)
          .cardinality(DependencyCardinality.LIST)
          .build();
    /**
     * Dependency with ID 3.
     */
    public static final Dependency DEP_3 = Dependency.builder()
          .typeName(TYPE_6)
          .name("protocolConfigs")
          .service(SERVICE_TYPE)
          .descriptor(DESCRIPTOR_TYPE)
          .descriptorConstant("DEP_3")
          .contract(TYPE_7)
          .contractType(GTYPE_7)
          .cardinality(DependencyCardinality.LIST)
          .build();
    /**
     * Dependency with ID 4.
     */
    public static final Dependency DEP_4 = Dependency.builder()
          .typeName(TYPE_8)
          .name("contentEncodings")
          .service(SERVICE_TYPE)
          .descriptor(DESCRIPTOR_TYPE)
          .descriptorConstant("DEP_4")
          .contract(TYPE_9)
          .contractType(GTYPE_9)
          .cardinality(DependencyCardinality.LIST)
          .build();
    /**
     * Dependency with ID 5.
     */
    public static final Dependency DEP_5 = Dependency.builder()
          .typeName(TYPE_10)
          .name("mediaSupports")
          .service(SERVICE_TYPE)
          .descriptor(DESCRIPTOR_TYPE)
          .descriptorConstant("DEP_5")
          .contract(TYPE_11)
          .contractType(GTYPE_11)
          .cardinality(DependencyCardinality.LIST)
          .build();
    /**
     * Dependency with ID 6.
     */
    public static final Dependency DEP_6 = Dependency.builder()
          .typeName(TYPE_12)
          .name("connectionSelectors")
          .service(SERVICE_TYPE)
          .descriptor(DESCRIPTOR_TYPE)
          .descriptorConstant("DEP_6")
          .contract(TYPE_13)
          .contractType(GTYPE_13)
          .cardinality(DependencyCardinality.LIST)
          .build();
    /**
     * Dependency with ID 7.
     */
    public static final Dependency DEP_7 = Dependency.builder()
          .typeName(TYPE_14)
          .name("httpErrorHandlers")
          .service(SERVICE_TYPE)
          .descriptor(DESCRIPTOR_TYPE)
          .descriptorConstant("DEP_7")
          .contract(TYPE_15)
          .contractType(GTYPE_15)
          .cardinality(DependencyCardinality.LIST)
          .build();
    /**
     * Dependency with ID 8.
     */
    public static final Dependency DEP_8 = Dependency.builder()
          .typeName(TYPE_16)
          .name("directHandlers")
          .service(SERVICE_TYPE)
          .descriptor(DESCRIPTOR_TYPE)
          .descriptorConstant("DEP_8")
          .contract(TYPE_17)
          .contractType(GTYPE_17)
          .cardinality(DependencyCardinality.OPTIONAL)
          .build();
    /**
     * Dependency with ID 9.
     */
    public static final Dependency DEP_9 = Dependency.builder()
          .typeName(TYPE_18)
          .name("requestedUriDiscoveryContext")
          .service(SERVICE_TYPE)
          .descriptor(DESCRIPTOR_TYPE)
          .descriptorConstant("DEP_9")
          .contract(TYPE_19)
          .contractType(GTYPE_19)
          .cardinality(DependencyCardinality.OPTIONAL)
          .build();
    private static final List<Dependency> DEPENDENCIES = List.of(
        DEP_0,
        DEP_1,
        DEP_2,
        DEP_3,
        DEP_4,
        DEP_5,
        DEP_6,
        DEP_7,
        DEP_8,
        DEP_9
        );

    static final List<Annotation> ANNOTATIONS = List.of(
        Annotation.builder()
            .typeName(TypeName.create("io.helidon.service.registry.Service.Singleton"))
            .addMetaAnnotation(Annotation.create(TypeName.create("io.helidon.service.registry.Service.Scope")))
            .build()
        );

    /**
     * Default constructor, usage through {@link #INSTANCE}.
     */
    protected WebServerService__ServiceDescriptor() {
    }

    @Override
    public TypeName serviceType() {
        return SERVICE_TYPE;
    }

    @Override
    public TypeName descriptorType() {
        return DESCRIPTOR_TYPE;
    }

    @Override
    public TypeName scope() {
        return Service.Singleton.TYPE;
    }

    @Override
    public Set<ResolvedType> typeSet(ResolvedType contract) {
        return Optional.ofNullable(TYPE_SETS.get(contract)).orElseGet(Set::of);
    }

    @Override
    public List<Dependency> dependencies() {
        return DEPENDENCIES;
    }

    @Override
    public WebServerService instantiate(DependencyContext ctx__helidonInject, InterceptionMetadata interceptMeta__helidonInject) {
        Optional<Config> config = ctx__helidonInject.dependency(DEP_0);
        Supplier<List<ServiceInstance<ServerFeature>>> serverFeatures = ctx__helidonInject.dependency(DEP_1);
        List<HttpFeature> httpFeatures = ctx__helidonInject.dependency(DEP_2);
        List<ProtocolConfig> protocolConfigs = ctx__helidonInject.dependency(DEP_3);
        List<ContentEncoding> contentEncodings = ctx__helidonInject.dependency(DEP_4);
        List<MediaSupport> mediaSupports = ctx__helidonInject.dependency(DEP_5);
        List<ServerConnectionSelector> connectionSelectors = ctx__helidonInject.dependency(DEP_6);
        List<ErrorHandlerProvider<?>> httpErrorHandlers = ctx__helidonInject.dependency(DEP_7);
        Optional<DirectHandlers> directHandlers = ctx__helidonInject.dependency(DEP_8);
        Optional<RequestedUriDiscoveryContext> requestedUriDiscoveryContext = ctx__helidonInject.dependency(DEP_9);
        if (LOGGER.isLoggable(System.Logger.Level.DEBUG)) {
            LOGGER.log(System.Logger.Level.DEBUG, "instantiate (weight = " + weight() + ", run level = " + runLevel().orElse(null) + ")");
        }
        return new io.helidon.webserver.WebServerService(config, serverFeatures, httpFeatures, protocolConfigs, contentEncodings, mediaSupports, connectionSelectors, httpErrorHandlers, directHandlers, requestedUriDiscoveryContext);
    }
}
